package com.velvania.shopper.app_modules.alarm

/** The customer's stock alarms. */
class StockAlarmListViewModel : AlarmListViewModel("stock")
