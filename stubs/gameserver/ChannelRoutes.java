package gameserver;

class ChannelRoutes {

	static void register(GameServer server) {
	}
}
