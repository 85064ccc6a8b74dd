package com.nd.sdp.im.message_ext.rich_tip;

/**
 * Stand-in for the rich-tip message extension's body parser, a class the tree names (in
 * Provider_IBodyParser) without showing what it does: the tree has no rich-tip content type,
 * body, or screen that shows one, and the IM core's decoder (MessageDecoder) parses the content
 * types it knows itself. It parses nothing: no body parser interface is loaded for the list, and
 * the class only lets the list load.
 */
public final class RichTipBodyParser {

    private RichTipBodyParser() {
    }
}
