// Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no registry serves. No vendor device-id
// service exists here: the device reports that it does not support the ids.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupported, IdSupplier supplier);
}
