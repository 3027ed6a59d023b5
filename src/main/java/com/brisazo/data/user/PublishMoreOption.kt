/*
 * Carries the title and id of one more-options entry through ICommonMoreOptionData.
 */
package com.brisazo.data.user

class PublishMoreOption(override val optionTitle: String, override val optionId: Int) : ICommonMoreOptionData
