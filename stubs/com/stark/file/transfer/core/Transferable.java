package com.stark.file.transfer.core;

/**
 * Stands in for the maker's Transferable: one item that the send manager streams to a receiver.
 */
public interface Transferable {

    /** Tells what kind of item this is, so the receiver knows how to read it. */
    TransferableType getTransferType();
}
