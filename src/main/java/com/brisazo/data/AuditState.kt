package com.brisazo.data

/**
 * value is the numeric code; NONE_MODIFY (0) means the content skipped review entirely.
 */
enum class AuditState(val value: Int) {
    NONE_MODIFY(0), //跳过审核
    AUDIT_SUCCESS(1), //审核通过
    AUDIT_FAILED(2), //审核不通过
    AUDITING(3) //审核中
}
