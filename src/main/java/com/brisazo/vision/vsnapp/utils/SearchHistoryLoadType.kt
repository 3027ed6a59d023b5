package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken

class SearchHistoryLoadType : TypeToken<ArrayList<String>>()
