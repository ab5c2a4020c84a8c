package com.velvania.shopper.app_modules.alarm

/** The customer's price alarms. */
class PriceAlarmListViewModel : AlarmListViewModel("price")
