package com.stark.file.transfer.core;

import stark.common.basic.constant.FileType;

/**
 * Stands in for the maker's FileInfo: one file to send, or one file received. The sender reads the
 * bytes through the content resolver from the uri; on the receiver the uri is the saved file's.
 */
public class FileInfo implements Transferable {

    private final String name;
    private final String uriStr;
    private final FileType type;
    private final long size;

    public FileInfo(String name, String uriStr, FileType type, long size) {
        this.name = name;
        this.uriStr = uriStr;
        this.type = type;
        this.size = size;
    }

    @Override
    public TransferableType getTransferType() {
        return TransferableType.FILE;
    }

    public String getName() {
        return name;
    }

    public String getUriStr() {
        return uriStr;
    }

    public FileType getType() {
        return type;
    }

    public long getSize() {
        return size;
    }
}
