/*
 * Empty class with no fields or methods.
 */
package com.selvara.bean;

public class TestPai {
}
