package com.garvavia.jincheng.inteface;

/** Shows or hides the host's program bar (the video list goes full screen). */
public interface ShowGoneProgramInterface {
	void showView();

	void goneView();
}
