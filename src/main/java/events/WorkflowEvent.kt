package events

/**
 * A workflow was processed, so it leaves the lists of workflows waiting to be processed.
 */
class WorkflowEvent(val workFlowId: String)
