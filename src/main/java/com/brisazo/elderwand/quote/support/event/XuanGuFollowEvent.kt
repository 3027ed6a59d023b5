/*
 * EventBus payload mapping each int type to its followed flag.
 */
package com.brisazo.elderwand.quote.support.event

class XuanGuFollowEvent(val typeFollows: Map<Int, Boolean>)
