package com.brivirel.android.billing.gp.init.codes

/**
 * The Google Play response code definer that the transaction manager looks up by name.
 */
class ResponseCodeDefiner : app.billing.init.codes.spi.ResponseCodeDefiner
