/*
 * Declares an empty abstract class with no members or methods.
 */
package ak.im.ui.activity;

public abstract class UnusedAbstractBaseB {}
