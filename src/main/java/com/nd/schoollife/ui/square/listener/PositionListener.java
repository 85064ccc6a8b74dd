package com.nd.schoollife.ui.square.listener;

/** Marks a page part that the comment box is placed against (the box only holds it). */
public interface PositionListener {
}
