package app.calls.init

import q.r.y.c

// The block is accepted but not used.
class CallsInitializer(
    setupKoinBlock: () -> Unit
) : c.b_2
