package cn.norrovia.base.callback;

public interface ClickActions {
	
	void show();
	
	void hide();
	
	void enable();
	
	void disable();
	
	void onClick();
}
