package com.nd.module_im.im.chatImage.grid;

/**
 * The grid of pictures a data provider fills: it adds and removes items as the provider is told
 * of them, and closes when the provider has nothing to show.
 */
public interface ImageGridView<T> {

    void addItem(T item);

    void removeItem(T item);

    /**
     * The provider calls this when it has nothing to show.
     */
    void finish();
}
