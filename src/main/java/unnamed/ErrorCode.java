/*
 * Enumerates five error codes; declaration order fixes each constant's ordinal.
 */
package unnamed;

public enum ErrorCode {
    E00015,
    E00014,
    E00013,
    E00012,
    E00009;

}
