package cn.norrovia.base.callback;

public interface PairActions {
	void open();
	void close();
}
