package com.nd.hy.android.lesson.core.model.resource;

/**
 * One rendition of a course document ("image", "imagegroup", "html"...): the path under the
 * document's host and the file of each page, as the platform's document items carry them.
 */
public class DocumentFileItem extends com.nd.hy.android.platform.course.core.model.resource.DocumentFileItem {
}
