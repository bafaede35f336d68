package com.obtanex.dal.dao;

/**
 * 空对象
 */
public class EmptyDao2
{
}
