package app.listeners

/** The destination / sort listener of the pickers under its other import name. */
typealias FileSortViewModel = app.viewmodel.FileSortViewModel
