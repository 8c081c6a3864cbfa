/*
 * Starts the game on the desktop by running a new UD4_TAREFA_4_6 inside an LWJGL application
 * window.
 */
package com.selbelix.tarefas.desktop;

import com.selbelix.tarefas.UD4_TAREFA_4_6;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public class DesktopLauncher {
	public static void main (String[] arg) {
		// Left at its defaults, since no setting is changed before the application is launched.
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		new LwjglApplication(new UD4_TAREFA_4_6(), config);
	}
}
