package com.lanvitra.app.ui.production

import com.lanvitra.app.data.remote.dto.JobWorkItemDto

/** Per-row "received" string field for a job-work item. */
data class ReceiveRowUi(val item: JobWorkItemDto, val received: String = "")
