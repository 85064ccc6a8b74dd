/*
 * Immutable pair of the data processor and the file downloader that one transfer uses, filled in
 * through its Builder; DataTransfer.downFile hands the downloader to the processor and rejects
 * options that have no processor.
 */
package com.nd.smartcan.datatransfer;

/**
 * How a transfer is done: its data processor and its file downloader.
 */
public final class DataProcessOptions {

    private final IDataProcessor mDataProcessor;
    private final IFileDownloader mFileDownloader;

    private DataProcessOptions(Builder builder) {
        mDataProcessor = builder.mDataProcessor;
        mFileDownloader = builder.mFileDownloader;
    }

    public IDataProcessor getDataProcessor() {
        return mDataProcessor;
    }

    public IFileDownloader getFileDownloader() {
        return mFileDownloader;
    }

    public static final class Builder {

        private IDataProcessor mDataProcessor;
        private IFileDownloader mFileDownloader;

        public Builder dataProcessor(IDataProcessor dataProcessor) {
            mDataProcessor = dataProcessor;
            return this;
        }

        public Builder fileDownloader(IFileDownloader fileDownloader) {
            mFileDownloader = fileDownloader;
            return this;
        }

        /**
         * Nothing is checked here, so either part may be null. The built options keep the values
         * set at this moment; later builder calls do not change them.
         */
        public DataProcessOptions build() {
            return new DataProcessOptions(this);
        }
    }
}
