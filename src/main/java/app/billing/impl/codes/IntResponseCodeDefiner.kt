/*
 * Implements the ResponseCodeDefiner marker interface and takes an Int code when constructed.
 */
package app.billing.impl.codes

import app.billing.init.codes.spi.ResponseCodeDefiner

class IntResponseCodeDefiner(code: Int) : ResponseCodeDefiner
