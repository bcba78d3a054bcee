package com.stark.file.transfer.core;

import java.util.List;

import stark.common.basic.bean.ContactInfo;

/**
 * Stands in for the maker's TfContactInfo: a batch of contacts sent as one item (as JSON on the wire).
 */
public class TfContactInfo implements Transferable {

    private final List<ContactInfo> contactInfoList;

    public TfContactInfo(List<ContactInfo> contactInfoList) {
        this.contactInfoList = contactInfoList;
    }

    @Override
    public TransferableType getTransferType() {
        return TransferableType.CONTACT;
    }

    public List<ContactInfo> getContactInfoList() {
        return contactInfoList;
    }
}
