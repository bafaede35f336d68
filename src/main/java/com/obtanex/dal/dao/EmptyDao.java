/*
 * Declares a class with no fields or methods of its own.
 */
package com.obtanex.dal.dao;

public class EmptyDao {
}
