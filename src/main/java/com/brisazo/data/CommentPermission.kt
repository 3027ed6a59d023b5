/*
 * Pairs a comment permission type with its display name, both nullable.
 */
package com.brisazo.data

class CommentPermission(val permission: PermissionType?,val permissionName:String?)
