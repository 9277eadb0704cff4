/*
 * A checked exception type that declares no members of its own.
 */
package com.example.hazelfilemanager.filemanager.permissions.exceptions;

public final class PermissionExceptions extends Exception {
}
