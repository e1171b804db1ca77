/*
 * A checked exception carrying no message or other state.
 */
package valnebex;

public class ParseError extends Exception {}
