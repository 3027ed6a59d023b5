package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken

class SearchHistorySaveType : TypeToken<ArrayList<String>>()
