package com.lanvitra.app.ui.production

/** One tab per production list; label is the display text. */
enum class ProductionTab(val label: String) {
    BOMS("BOMs"),
    RUNS("Runs"),
    JOB_WORK("Job Work")
}
