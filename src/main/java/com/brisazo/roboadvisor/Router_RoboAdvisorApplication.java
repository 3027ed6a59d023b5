/*
 * Final, empty subclass that takes all of its behaviour from RoboAdvisorApplication.
 */
package com.brisazo.roboadvisor;

public final class Router_RoboAdvisorApplication extends RoboAdvisorApplication {

}
