/*
 * Declares an empty final class with no fields or methods.
 */
package org.zwobble.mammoth.internal.styles.parsing;

public final class RegexTokeniser$$ExternalSyntheticBackport0 {
}
