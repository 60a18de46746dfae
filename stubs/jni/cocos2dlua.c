/* The engine stand-in: see stubs/org/cocos2dx/lib. */
