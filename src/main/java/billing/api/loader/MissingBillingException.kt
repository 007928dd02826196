/*
 * IllegalStateException that asks for a billing dependency to be added; ${'$'} keeps
 * $versions.platforms literal instead of interpolating it.
 */
package billing.api.loader

class MissingBillingException : IllegalStateException(
    """No any billing specific class founded. 
Please add billing dependency to your app.
It can be one of
implementation com.brivirel.android:platforms-billing-gp:${'$'}versions.platforms (Google Play Billing)
or 
implementation com.brivirel.android:platforms-billing-hw:${'$'}versions.platforms (Huawei Billing).
"""
)
