/*
 * Declares main with an empty body, so running it returns immediately.
 */
package vip.jcfd.sdk;

public class Main {
    public static void main(String[] args) {
    }
}
