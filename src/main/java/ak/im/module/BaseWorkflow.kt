package ak.im.module

/**
 * One workflow definition of the server's list.
 */
open class BaseWorkflow
