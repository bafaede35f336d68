package com.obtanex.ui.setting;

// 0充值记录 1消费记录
enum BillType
{
	rechage, consumption
}
