// Stand-in for the Getui push SDK (com.igexin), which no registry serves. The push service is not
// reachable here: no client id is ever registered and no message arrives.
package com.igexin.sdk.message;

public class GTNotificationMessage extends GTPushMessage {
}
