/*
 * Declares an empty final class with no fields or methods.
 */
package org.zwobble.mammoth.internal.archives;

public final class ZipPaths$$ExternalSyntheticBackport0 {
}
