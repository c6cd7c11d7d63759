package com.sm.CrazyNumbers;

/**
 *
 * @info Class Used to Store Configuration values
 */


public class ConfigValue {
/**
 * These are static and null until assigned. Constants.aboutText reads title, subtitle and
 * developer once, when Constants is first loaded.
 */
static String settingA;
static String title;/**<Title of the App>*/
static String subtitle;/**<SubTitle of the App>*/
static String developer;/**<Developed By >*/
static String settingE;
public static String OnOffPath;
public static int SmIdint;

}
