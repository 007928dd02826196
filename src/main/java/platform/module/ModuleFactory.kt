package platform.module

/**
 * Builds a module's implementation by class name when it and the modules it depends on are in the
 * build; otherwise the stub's object, or null without a stub.
 */
class ModuleFactory {
    private val dependencies = mutableListOf<ModuleType>()
    private var implementation: String? = null
    private var stub: StubCreator? = null

    fun dependsOn(type: ModuleType) = apply { dependencies.add(type) }

    fun implementation(className: String) = apply { implementation = className }

    fun stub(creator: StubCreator) = apply { stub = creator }

    fun build(): Any? {
        val instance = if (dependencies.all { it.moduleInitializer != null }) {
            try {
                implementation?.let { Class.forName(it).getDeclaredConstructor().newInstance() }
            } catch (e: ClassNotFoundException) {
                null
            }
        } else null
        return instance ?: stub?.create()
    }

    interface StubCreator {
        fun create(): Any
    }
}
