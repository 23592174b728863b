/*
 * Declares one conversion from a link template string to a finished string.
 */
package ru.renritec.rutubeplayer.player.controller.helper

interface IUrlTemplateParser {

    /**
     * Парсит шаблон ссылки
     */
    fun parseTemplate(template: String): String

}
