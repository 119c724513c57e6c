package com.priterio.taxiweb;

/**
 * Empty class with no members; it adds no behaviour at runtime.
 */
public class message_form {
}
