package app.sdk.core;

import platform.module.ModuleFactory;

/**
 * Stands in for the platform support module when it is absent: the Adjust id goes nowhere.
 */
public class DefaultStubCreator implements ModuleFactory.StubCreator {
    @Override
    public Object create() {
        return (PlatformSupport) adid -> { };
    }
}
