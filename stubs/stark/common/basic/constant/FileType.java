package stark.common.basic.constant;

/**
 * Stands in for the maker's file kind constants of this name.
 */
public enum FileType {
    IMAGE,
    VIDEO
}
