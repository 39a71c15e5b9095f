/*
 * Uploads address book entries in one request.
 */
package com.ixdetec.network.requests

import com.ixdetec.network.Request
import com.zentemex.ixdetec.proto2.PBAddressBook
import com.zentemex.ixdetec.proto2.PBSendAddressBookRequest
import com.zentemex.ixdetec.proto2.PBSendAddressBookResponse

class SendAddressBookRequest(
    contacts: List<PBAddressBook>
) : Request<PBSendAddressBookResponse> {
    /**
     * The list goes to the builder as given, so it is not filtered or deduplicated, and an empty
     * list sends an empty address book.
     */
    override val message = PBSendAddressBookRequest.Builder()
            .pbMessageType(PBSendAddressBookRequest.DEFAULT_PBMESSAGETYPE)
            .addressBook(contacts)
            .build()
    override val flags = 0
    override val type = PBSendAddressBookRequest.DEFAULT_PBMESSAGETYPE
}
