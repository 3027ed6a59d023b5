package com.brisazo.vision.vsnapp.eventbus

import com.brisazo.data.AppraiseData

// Only the appraise data is kept; position and total are accepted but not stored.
class AppraiseEvent(position: Int, total: Int, var data: AppraiseData)
