package com.evrimex.woodchippers;

import com.evrimex.woodchippers.activity.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Starts the program under Robolectric, its host here, and prints what the main menu shows.
 * Run it with: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class Start {
	@Test
	public void start() {
		ActivityController<MenuActivity> menu = Host.launch();
		System.out.println("Main menu:");
		System.out.print(Host.describe(menu.get().getWindow().getDecorView()));
	}
}
