package com.stark.file.transfer.core;

/**
 * Stands in for the maker's TransferableType: the kinds of item that can be sent.
 */
public enum TransferableType {
    FILE,
    CONTACT
}
