/*
 * Program introduction holder carrying both host name strings and HostsInfo profiles; id and
 * isOnOff default to 0 and false, the rest to null.
 */
package com.brisazo.data.program

class ProgramIntroduce {
    var author: String? = null
    var cover: String? = null
    var createdAt: String?=null
    var description: String?=null
    var host: List<String>?=null
    var hostsInfo: List<HostsInfo>?=null
    var id: Int = 0
    var isOnOff:Boolean=false
    var subtitle: String?=null
    var title: String?=null
    var updatedAt: String?=null
}
